// Stand-in for Lootr's DefaultLootFiller: knows the state of the fill running on this thread.
package noobanidus.mods.lootr.common.api.data;

public class DefaultLootFiller implements LootFiller {
    private static final ThreadLocal<LootFillerState> STATE = new ThreadLocal<>();

    public static LootFillerState getFillerState() {
        return STATE.get();
    }

    public static void run(LootFillerState state, Runnable fill) {
        LootFillerState outer = STATE.get();
        STATE.set(state);
        try {
            fill.run();
        } finally {
            STATE.set(outer);
        }
    }
}
