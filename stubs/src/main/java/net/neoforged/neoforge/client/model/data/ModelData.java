/* Stand-in for NeoForge's ModelData: named values a block entity hands its model. */
package net.neoforged.neoforge.client.model.data;

import java.util.Map;

public record ModelData(Map<String, Object> values) {
    public static final ModelData EMPTY = new ModelData(Map.of());

    public Object get(String property) {
        return values.get(property);
    }
}
