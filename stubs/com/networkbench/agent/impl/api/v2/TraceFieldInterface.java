// Stand-in for the tracing agent's marker interface for traced classes.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
