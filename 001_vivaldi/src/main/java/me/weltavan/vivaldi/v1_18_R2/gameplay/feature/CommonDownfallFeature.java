/*
 * Starts rain or snow at random. run() sets up a repeating main-thread task every 1200 ticks,
 * which is one minute at 20 ticks per second, and then returns. After that the timer does all the
 * work.
 */
package me.weltavan.vivaldi.v1_18_R2.gameplay.feature;

import me.weltavan.vivaldi.base.AbstractGameplayManager;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

public final class CommonDownfallFeature extends AbstractGameplayFeature{
    private final int chance;

    public CommonDownfallFeature(@NotNull AbstractGameplayManager gameplayManager) {
        super(gameplayManager, "common-downfall");
        this.chance = this.plugin.getConfig().getInt("gameplay-settings.features." + this.name + ".chance");
    }

    @Override
    public void run() {
        Bukkit.getServer().getScheduler().runTaskTimer(plugin, () -> {
            Season season = SeasonAPI.getInstance().getCurrentSeason();
            // In autumn, any weather qualifies. In winter, only clear weather does. For example,
            // chance 30 passes on rolls 0 to 29, which is 30%.
            if (((world.isClearWeather() && season == Season.WINTER) || season == Season.AUTUMN) && random.nextInt(100) < chance) {
                world.setStorm(true);
                world.setWeatherDuration(4000);
            }
        }, 0L, 1200L);
    }
}
