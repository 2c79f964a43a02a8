/*
 * Adapts an SAEngine to the LPWSServer routing. The constructor makes this object the engine's
 * signal listener, so decoded signals travel the same subscription lookup that socket text would.
 * The reconnect and failure hooks are empty.
 */
package com.baijiayun.playback.mockserver;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;

import java.util.List;

public class SAEngineServer extends LPWSServer implements SAEngine.OnSignalListener {

    private SAEngine engine;

    public SAEngineServer(SAEngine saEngine) {
        engine = saEngine;
        engine.setSignalListener(this);
    }

    public final SAEngine getEngine() {
        return engine;
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends SignalMessage> signals) {
        // Each signal goes through onMessage on its own with a null client. So its toString must
        // be JSON carrying message_type.
        for (SignalMessage signal : signals) {
            onMessage(null, signal.toString());
        }
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends SignalMessage> signals, String responseKey) {
        // Empty batches are dropped here, so listeners never get an empty list.
        if (!signals.isEmpty()) {
            dispatchSignals(null, signals, responseKey);
        }
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {

    }

    @Override
    public final void onReconnect(BJWebSocketClient bjWebSocketClient) {

    }
}
