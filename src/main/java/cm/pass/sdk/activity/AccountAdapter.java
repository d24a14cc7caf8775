package cm.pass.sdk.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * 已保存账号的列表，单选
 */
class AccountAdapter extends BaseAdapter {
    private final Context context;
    private List<UserInfo> accounts;
    private AccountItemListener itemListener;
    private int selectedPosition = -1;
    private boolean itemsEnabled = true;

    AccountAdapter(Context context, List<UserInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    void setAccounts(List<UserInfo> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    void setItemListener(AccountItemListener itemListener) {
        this.itemListener = itemListener;
    }

    void setItemsEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    UserInfo getSelectedAccount() {
        return selectedPosition >= 0 && selectedPosition < getCount() ? accounts.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView item = (CheckedTextView) convertView;
        if (item == null) {
            item = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(ResourceUtils.getLayoutId(context, "umcsdk_account_item"), parent, false);
        }
        item.setText(getItem(position).getUserName());
        item.setChecked(position == selectedPosition);
        item.setEnabled(itemsEnabled);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsEnabled && itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
        return item;
    }
}
