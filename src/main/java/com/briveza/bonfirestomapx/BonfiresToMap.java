package com.briveza.bonfirestomapx;

import com.briveza.bonfirestomapx.network.BtmNetwork;
import com.briveza.bonfirestomapx.server.ServerBonfireWatcher;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common (client + server) initializer. Registers the {@link BtmNetwork} payloads and
 * the server bonfire watcher; client-only init lives in {@link BonfiresToMapClient}.
 */
public final class BonfiresToMap implements ModInitializer {
    public static final String MODID = "bonfirestomapx";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        // Payload types are registered before the watcher starts, so nothing can try to send a
        // bonfire set before its payload type exists.
        BtmNetwork.register();
        ServerBonfireWatcher.init();
    }
}
