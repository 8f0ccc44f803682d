/* Stand-in for Minecraft's StateDefinition: every combination of a block's property values. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.EnumProperty;

public class StateDefinition<O, S> {
    private final List<S> states;

    private StateDefinition(List<S> states) {
        this.states = states;
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public S any() {
        return states.getFirst();
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<EnumProperty<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Unlike Minecraft, whose builder throws on a property name already added or on a property
         * with fewer than two values, this stub adds any property unchecked.
         */
        public Builder<O, S> add(EnumProperty<?>... added) {
            Collections.addAll(properties, added);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<EnumProperty<?>, Enum<?>>, S> factory) {
            List<Map<EnumProperty<?>, Enum<?>>> combinations = List.of(Map.of());
            for (EnumProperty<?> property : properties) {
                List<Map<EnumProperty<?>, Enum<?>>> next = new ArrayList<>();
                for (Map<EnumProperty<?>, Enum<?>> combination : combinations) {
                    for (Enum<?> value : property.getPossibleValues()) {
                        Map<EnumProperty<?>, Enum<?>> values = new LinkedHashMap<>(combination);
                        values.put(property, value);
                        next.add(values);
                    }
                }
                combinations = next;
            }
            return new StateDefinition<>(combinations.stream().map(values -> factory.apply(owner, values)).toList());
        }
    }
}
