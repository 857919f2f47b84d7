// Stand-in for the tracing agent's trace unit; the agent's reporting is not rebuilt.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
