/*
 * Base type for the seasonal gameplay features, plus an enum that builds one instance of each
 * feature class when the enum is first loaded and can enable them all. Each Feature constant
 * reflectively calls its class's constructor and passes itself in. That constructor stores the
 * constant and takes the plugin and its API from Vivaldi.getInstance(), so both must be set before
 * Feature is first used. enableFragments then calls enable() on each instance in declaration
 * order.
 */
package me.weltavan.vivaldi.gameplay.abstractfeature;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;
import me.weltavan.vivaldi.gameplay.ColdWaterFeature;
import me.weltavan.vivaldi.gameplay.GrowCancellationFeature;
import me.weltavan.vivaldi.gameplay.RainyAutumnFeature;
import me.weltavan.vivaldi.gameplay.ScheduledSnowFeature;
import me.weltavan.vivaldi.gameplay.SkeletonReplaceFeature;
import me.weltavan.vivaldi.gameplay.immersivesnow.ImmersiveSnowFeature;
import me.weltavan.vivaldi.gameplay.snowfox.WhiteFoxSpawnFeature;
import me.weltavan.vivaldi.gameplay.snowman.SnowmanSpawnFeature;

public abstract class AbstractGameplayFeature {
	
	private Feature feature;
	private VivaldiAPI api;
	protected Vivaldi plugin;
	
	public enum Feature {
		AUTUMN_COMMON_RAINS(RainyAutumnFeature.class),
		
		WINTER_COLD_WATER(ColdWaterFeature.class),
		WINTER_GROW_CANCELLATION(GrowCancellationFeature.class),
		WINTER_SCHEDULED_SNOW(ScheduledSnowFeature.class),
		WINTER_ADDITIONAL_SNOW(ImmersiveSnowFeature.class),
		WINTER_SNOWMAN_SPAWN(SnowmanSpawnFeature.class),
		WINTER_WHITE_FOX_SPAWN(WhiteFoxSpawnFeature.class),
		WINTER_SKELETON_REPLACE(SkeletonReplaceFeature.class);
		
		private final AbstractGameplayFeature instance;
		
		@SuppressWarnings("unchecked")
		private Feature(Class<? extends AbstractGameplayFeature> clazz) {
			AbstractGameplayFeature instance = null;
			try {
				// getConstructor(Feature.class) needs a public constructor with exactly this
				// parameter; any reflective failure is printed and leaves instance null.
				instance = clazz.getConstructor(Feature.class).newInstance(this);
			} 
			catch (Exception e) { e.printStackTrace(); }
			this.instance = instance;
		}
		
		public AbstractGameplayFeature getInstance() { return instance; }
		
		public static void enableFragments() {
			for (Feature fragment : values())
				fragment.getInstance().enable();
		}
	}
	
	public AbstractGameplayFeature(Feature feature) {
		this.feature = feature;
		plugin = Vivaldi.getInstance();
		api = Vivaldi.getInstance().getAPI();
	}
	
	public Feature getFeature() { return feature; }
	
	public abstract void enable();
	
	public VivaldiAPI getAPI() { return api; }
}
