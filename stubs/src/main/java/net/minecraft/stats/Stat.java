// Stand-in for Minecraft's Stat (1.20.1): one statistic, a value of a stat type.
package net.minecraft.stats;

public class Stat<T> {
    private final T value;

    protected Stat(StatType<T> type, T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat{value=" + value + "}";
    }
}
