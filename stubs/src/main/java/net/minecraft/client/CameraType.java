// Stand-in for Minecraft's net.minecraft.client.CameraType: holds only what the mod and the stand-in call.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON(true, false),
    THIRD_PERSON_BACK(false, false);

    private final boolean firstPerson;
    private final boolean mirrored;

    CameraType(boolean firstPerson, boolean mirrored) {
        this.firstPerson = firstPerson;
        this.mirrored = mirrored;
    }

    public boolean m_90612_() {
        return firstPerson;
    }

    public boolean isMirrored() {
        return mirrored;
    }
}
