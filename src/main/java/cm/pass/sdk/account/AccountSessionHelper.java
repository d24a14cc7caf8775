package cm.pass.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 本地保存登录过的账号，最近登录的在前；同一号码只保留一条
 */
public class AccountSessionHelper {
    private static final String KEY_ACCOUNTS = "accounts";
    private final SharedPreferences prefs;

    private AccountSessionHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umcsdk_accounts", Context.MODE_PRIVATE);
    }

    public static AccountSessionHelper getInstance(Context context) {
        return new AccountSessionHelper(context);
    }

    public ArrayList<UserInfo> getAccounts() {
        ArrayList<UserInfo> accounts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                accounts.add(new UserInfo(item.getString("userName"), item.getString("authType"), item.getString("token")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    public void save(UserInfo userInfo) {
        ArrayList<UserInfo> accounts = getAccounts();
        accounts.add(0, userInfo);
        for (int i = accounts.size() - 1; i > 0; i--) {
            if (accounts.get(i).getUserName().equals(userInfo.getUserName())) {
                accounts.remove(i);
            }
        }
        write(accounts);
    }

    public void remove(String userName) {
        ArrayList<UserInfo> accounts = getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getUserName().equals(userName)) {
                accounts.remove(i);
            }
        }
        write(accounts);
    }

    public void clear() {
        prefs.edit().remove(KEY_ACCOUNTS).apply();
    }

    private void write(ArrayList<UserInfo> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfo account : accounts) {
                array.put(new JSONObject().put("userName", account.getUserName())
                        .put("authType", account.getAuthType()).put("token", account.getToken()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }
}
