/* Stand-in for the Youmi offers SDK: the earned-points orders passed to PointsReceiver. */
package net.youmi.android.offers;

/**
 * Orders that earned points; the stand-in never creates any.
 */
public class EarnPointsOrderList {
}
