// Stand-in for the Bukkit API, not the real one.
package org.bukkit.potion;

public abstract class PotionEffectType {
	/**
	 * Only SPEED exists here.
	 */
	public static final PotionEffectType SPEED = new PotionEffectType() {
		@Override
		public String toString() { return "SPEED"; }
	};
}
