package evnefen.com.tel.activity;

/**
 * 自定义联系人列表类型
 * */
enum ContactType {
	/**普通的联系人类项*/
	eNormalContact,
	/**添加按钮类项*/
	eAddContact;
}
