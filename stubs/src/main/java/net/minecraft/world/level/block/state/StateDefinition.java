// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: holds only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

// Every combination of the declared property values, each one state object.
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    protected StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        // Properties keep the order they were added in; Minecraft sorts them by name, so the order
        // of the possible states and of printed values can differ.
        this.propertiesByName = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            table.put(s.getValues(), s);
            list.add(s);
        }
        Map<Map<Property<?>, Comparable<?>>, S> frozen = Collections.unmodifiableMap(table);
        for (S s : list)
            s.setTable(frozen);
        this.states = Collections.unmodifiableList(list);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public S m_61090_() {
        return states.get(0);
    }

    @Override
    public String toString() {
        return "StateDefinition{" + owner + ", " + propertiesByName.keySet() + "}";
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                if (p == null) throw new IllegalArgumentException("Null property in " + owner);
                Property<?> old = properties.put(p.getName(), p);
                // Adding the same property object twice is accepted here; Minecraft rejects any
                // repeated name and also checks names and needs at least two values, which this
                // stub does not.
                if (old != null && old != p) throw new IllegalArgumentException(owner + " has two properties named " + p.getName());
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
