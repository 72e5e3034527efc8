/*
 * Implements Velocity's LogSystem with methods that do nothing, so any Velocity log message routed
 * here is discarded.
 */
package com.valrafen.sz.util;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class MyVelocityLog implements LogSystem
{

    public MyVelocityLog()
    {

    }

    public void init(RuntimeServices rs)
    {

    }

    public void logVelocityMessage(int i, String s)
    {

    }

}
