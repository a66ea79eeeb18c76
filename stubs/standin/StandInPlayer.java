// Stand-in for an online player of the stand-in server, not a real one: it prints what it gets.
package standin;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class StandInPlayer implements Player {
	private final String name;
	private final boolean op;
	boolean sneaking = false;

	StandInPlayer(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	@Override
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		System.out.println("[" + name + "] potion effect " + effect);
		return true;
	}

	@Override
	public boolean isOp() { return op; }

	/**
	 * Always the name; Bukkit lets plugins set another display name.
	 */
	@Override
	public String getDisplayName() { return name; }

	/** Fixed by the name, as on a server in offline mode. */
	@Override
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }

	@Override
	public boolean isSneaking() { return sneaking; }
}
