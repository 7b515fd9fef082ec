// Stand-in for Minecraft's net.minecraft.core.Direction: holds only what the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y, AxisDirection.NEGATIVE, "down"),
    UP(0, 1, 0, Axis.Y, AxisDirection.POSITIVE, "up"),
    NORTH(0, 0, -1, Axis.Z, AxisDirection.NEGATIVE, "north"),
    SOUTH(0, 0, 1, Axis.Z, AxisDirection.POSITIVE, "south"),
    WEST(-1, 0, 0, Axis.X, AxisDirection.NEGATIVE, "west"),
    EAST(1, 0, 0, Axis.X, AxisDirection.POSITIVE, "east");

    private final int dx;
    private final int dy;
    private final int dz;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final String name;

    Direction(int dx, int dy, int dz, Axis axis, AxisDirection axisDirection, String name) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.name = name;
    }

    public int m_122429_() {
        return dx;
    }

    public int getStepY() {
        return dy;
    }

    public int m_122431_() {
        return dz;
    }

    public Axis m_122434_() {
        return axis;
    }

    public AxisDirection m_122421_() {
        return axisDirection;
    }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    // The direction closest to the vector.
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // The game starts this search at the smallest positive float instead. So a zero vector
        // gives NORTH in the game but DOWN here: every dot product is 0, and DOWN, which comes
        // first in values(), beats -Double.MAX_VALUE.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis implements Predicate<Direction> {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public boolean m_122479_() {
            return this != Y;
        }

        @Override
        public boolean test(Direction d) {
            return d != null && d.m_122434_() == this;
        }
    }

    public enum AxisDirection {
        POSITIVE(1),
        NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) {
            this.step = step;
        }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = List.of(faces);
        }

        @Override
        public boolean test(Direction d) {
            return faces.contains(d);
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}
