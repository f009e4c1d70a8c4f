// Stand-in for TerraBlender's region type.
package terrablender.api;

public enum RegionType {
    OVERWORLD
}
