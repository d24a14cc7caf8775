// Stand-in for the Xiaomi account SDK's sign-in result.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
}
