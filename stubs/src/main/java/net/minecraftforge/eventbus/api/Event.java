// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: holds only what the mod and the stand-in call.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new IllegalStateException("Event " + getClass().getName() + " is not cancelable");
        canceled = cancel;
    }
}
