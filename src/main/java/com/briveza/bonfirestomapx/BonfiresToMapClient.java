/*
 * Client-only startup: when the client side initializes, all setup is handed to BtmClient.init.
 */
package com.briveza.bonfirestomapx;

import com.briveza.bonfirestomapx.client.BtmClient;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-only initializer.
 */
public final class BonfiresToMapClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BtmClient.init();
    }
}
