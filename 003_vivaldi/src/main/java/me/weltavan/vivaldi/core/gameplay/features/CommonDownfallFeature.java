/*
 * Every 1200 ticks, starting at once, rolls a percentage against the configured chance and, on
 * success, starts a storm lasting 4000 ticks.
 */
package me.weltavan.vivaldi.core.gameplay.features;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.util.GameplayFeature;
import me.weltavan.vivaldi.core.season.Season;

public final class CommonDownfallFeature extends GameplayFeature {

    private final int chance;

    public CommonDownfallFeature(Vivaldi instance) {
        super(instance, "common-downfall");
        this.chance = instance.getConfig().getInt("gameplay-settings.features." + this.name + ".chance");
    }

    @Override
    public void run() {
        instance.getServer().getScheduler().runTaskTimer(instance, () -> {
            Season season = instance.getSignature().getSeasonManager().getCurrentSeason();
            // This reads as clear weather in winter, or any weather in autumn. A chance of 30
            // succeeds when nextInt(100) returns 0 to 29.
            if (((instance.getWorld().isClearWeather() && season == Season.WINTER) || season == Season.AUTUMN)
                    && random.nextInt(100) < chance) {
                instance.getWorld().setStorm(true);
                instance.getWorld().setWeatherDuration(4000);
            }
        }, 0, 1200);
    }
}
