// Stand-in for TerraBlender's region list.
package terrablender.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Regions {
    private static final Map<RegionType, List<Region>> REGIONS = new EnumMap<>(RegionType.class);

    public static void register(Region region) {
        get(region.getType()).add(region);
    }

    public static List<Region> get(RegionType type) {
        return REGIONS.computeIfAbsent(type, t -> new ArrayList<>());
    }
}
