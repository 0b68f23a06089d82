/*
 * Registers the mod's entry point, which only logs a load message; MODID also names the shared
 * logger.
 */
package rc55.mc.brpv;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BetterResourcePackVersioning implements ModInitializer {
	public static final String MODID = "brpv";
	public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

	@Override
	public void onInitialize() {
		LOGGER.info("BRPV loaded.");
	}
}
