/*
 * Copies the user's invitation code to the clipboard when the invite view is clicked. It uses the
 * mine fragment's context, reached through the holder, and then toasts that the copy succeeded.
 */
package app.ui.callback;

import app.common.PrefsUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.calvaria.daka.bean.UserMineBean;
import com.calvaria.daka.fragment.MineFragment;

public class InviteCodeCopyListener implements View.OnClickListener {
    public final MineFragment.InviteHolder inviteHolder;
    public final UserMineBean.DataBean dataBean;

    public InviteCodeCopyListener(MineFragment.InviteHolder inviteHolder, UserMineBean.DataBean dataBean) {
        this.inviteHolder = inviteHolder;
        this.dataBean = dataBean;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) inviteHolder.mineFragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Appending an empty string turns the code into text; if the code is a null object, the
        // text "null" is copied.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", dataBean.getInvitationCode() + ""));
        PrefsUtil.showToast(inviteHolder.mineFragment.context, "复制成功");
    }
}
