/*
 * Declares the two list modes as constants: eContactsList and eSearchList.
 */
package evnefen.com.tel.activity;

enum ListMode {
	eContactsList, eSearchList;
}
