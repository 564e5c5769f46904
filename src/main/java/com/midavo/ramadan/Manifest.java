/*
 * Exposes the package's MAPS_RECEIVE permission name as a string constant.
 */
package com.midavo.ramadan;

public final class Manifest
{
    public static final class permission
    {public static final String MAPS_RECEIVE = "com.midavo.ramadan.permission.MAPS_RECEIVE";}
}
