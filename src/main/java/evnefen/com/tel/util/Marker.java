/*
 * Empty interface used as the type of the marker value that SettingsHandler reads from its owner.
 */
package evnefen.com.tel.util;

public abstract interface Marker
{
}
