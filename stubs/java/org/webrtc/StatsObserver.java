// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.util.Map;

// The code's build delivers the reports keyed by id.
public interface StatsObserver { void onStatsDeliver(Map<String, StatsReport> reports); }
