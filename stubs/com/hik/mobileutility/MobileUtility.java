// Stand-in for the device SDK utility com.hik.mobileutility.MobileUtility: rates a device password's strength
// (computed for real): 0 risky, 1 weak, 2 medium, 3 strong.
package com.hik.mobileutility;

public class MobileUtility {
    private static final MobileUtility INSTANCE = new MobileUtility();

    public static MobileUtility getInstance() {
        return INSTANCE;
    }

    /**
     * Risky (0): shorter than 8, one kind of character only, or the user name forwards or backwards.
     * Weak (1): digits with letters of one case. Medium (2): any other two kinds. Strong (3): three or four
     * kinds (digits, lower case, upper case, others).
     */
    public int checkPasswordLevel(String password, String userName) {
        if (password == null || password.length() < 8) {
            return 0;
        }
        if (userName != null && (password.equals(userName) || password.equals(new StringBuilder(userName).reverse().toString()))) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (kinds <= 1) {
            return 0;
        }
        if (kinds == 2) {
            return digit && !other ? 1 : 2;
        }
        return 3;
    }
}
