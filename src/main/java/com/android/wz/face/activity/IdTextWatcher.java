/*
 * Keeps the real ID number in LoginActivity.cardNumber while the edit box may show a masked copy.
 * Each edit reported to onTextChanged is replayed on cardNumber at the same position, which works
 * because masking never changes the length. The box is then rewritten with the plain or the masked
 * number. Because setText fires this watcher again, that echo is recognised by matching the new
 * text against lastText or cardNumber and is ignored.
 */
package com.android.wz.face.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.ralvovan.lib.util.ConstantUtil;
import com.android.ralvovan.lib.util.Logs;

class IdTextWatcher implements TextWatcher {
  final LoginActivity activity;

  /**
   * The masked text last written to the box; when the same text comes back, the change is this
   * watcher's own.
   */
  private String lastText;

  IdTextWatcher(LoginActivity activity) {
    this.activity = activity;
    this.lastText = "";
  }

  // Replaces characters 7 to 14 of the ID number with '*'.
  private String maskId(String id) {
    // For example, 123456789012345678 becomes 123456********5678; shorter input is masked only as
    // far as it reaches.
    char[] chars = id.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (i >= 6 && i <= 13) {
        chars[i] = '*';
      }
    }
    return new String(chars);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    if (!s.toString().trim().equals(lastText.trim()) && !s.toString().trim().equals(activity.cardNumber.trim())) {
        Logs.d("start=" + start + " before=" + before + "  count=" + count);
        Logs.d("s=" + s);
        String result;
        // Deleted characters are removed from cardNumber rather than read from s, because s may
        // hold asterisks where the real digits were.
        if (before > 0) {
          String delStr = activity.cardNumber.substring(start, start + before);

          Logs.d("\u5220\u9664\u7684\u5b57\u7b26\u4e32=" + delStr);
          result = activity.cardNumber.substring(0, start) + activity.cardNumber.substring(start + before);
          Logs.d("\u5220\u9664\u540eresult=" + result);
          activity.cardNumber = result;
        }

        if (count > 0) {

          // Inserted characters come from s; for example, typing 7 after 123456 gives start 6 and
          // count 1, so cardNumber becomes 1234567.
          CharSequence tempStr = s.subSequence(start, start + count);
          Logs.d("\u589e\u52a0\u7684sub str =" + tempStr);

          StringBuilder sb = new StringBuilder(activity.cardNumber);
          sb.insert(start, tempStr);
          activity.cardNumber = sb.toString();
        }

        Logs.d("realStr= " + activity.cardNumber + "---length=" + activity.cardNumber.length());


        lastText = maskId(activity.cardNumber);
        // The plain number is shown until a full 18-character ID has been entered; from then on the masked form is shown.
        if (s.length() != ConstantUtil.USER_ID_NUMBER_COUNT && !activity.idMasked) {
          Logs.d("old =" + activity.mIdEdit.getText().toString().trim() + " displayStr = " + lastText);

          activity.mIdEdit.setText(activity.cardNumber);

          activity.mIdEdit.setSelection(activity.cardNumber.length());


          Logs.d("displayStr = " + lastText);
          Logs.d("------------------------------------------");
        } else {
          activity.idMasked = true;
          Logs.d("old =" + activity.mIdEdit.getText().toString().trim() + " displayStr = " + lastText);

          activity.mIdEdit.setText(lastText);

          activity.mIdEdit.setSelection(lastText.length());


          Logs.d("displayStr = " + lastText);
          Logs.d("------------------------------------------");
        }
        // Shrinking the text to 6 characters or fewer, where no mask applies, clears idMasked so
        // plain display resumes.
        if (s.length() <= 6) {
          activity.idMasked = false;
        }

    } else {
      Logs.d("\u5b57\u7b26\u91cd\u590d\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
    }

  }

  @Override
  public void afterTextChanged(Editable editable) {

  }
}
