// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: holds only what the mod and the stand-in call.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }
    }

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose p = poses.getLast();
        // Unlike the game, a negative uniform scale leaves normals unflipped and a non-uniform
        // scale skips cube-root rescaling.
        p.pose.scale(x, y, z);
        // a uniform scale leaves the normals' direction alone
        if (x != y || y != z) p.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    public void m_252781_(Quaternionf rotation) {
        Pose p = poses.getLast();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    public void m_85836_() {
        Pose p = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void m_85849_() {
        // The base pose is never popped, unlike the game's PoseStack.
        if (poses.size() > 1) poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }
}
