/* Stand-in for the Baidu share SDK: the error handed to ShareListener.onError. */
package com.baidu.sharesdk;

/**
 * A failed share.
 */
public class BaiduShareException extends Exception {
}
