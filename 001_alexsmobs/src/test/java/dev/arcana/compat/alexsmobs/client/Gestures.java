package dev.arcana.compat.alexsmobs.client;

/** Lets tests outside this package read what reached the client's gesture store. */
public final class Gestures {
    private Gestures() {
    }

    public static boolean took(int entity, int kind) {
        return AlexsClient.take(entity, kind);
    }
}
