package cm.pass.sdk.activity;

/**
 * 点击账号列表的一项：选中该账号
 */
class AccountItemListener {
    private final ChooseAccountActivity activity;

    AccountItemListener(ChooseAccountActivity activity) {
        this.activity = activity;
    }

    void onItemClick(int position) {
        activity.accountAdapter.setSelectedPosition(position);
    }
}
