/*
 * Shows one birthday wish, read from the "greetingText" argument, and offers three actions on it:
 * restore the original text, share it with an ACTION_SEND plain-text intent, or copy it to the
 * clipboard. It also records whether it is started and whether the pager has marked it visible.
 * Once both are true it tells the hosting BirthdayQuetespagerActivity to treat it as the current
 * wish page.
 */
package zenbetix.style.cake.make.fragmnet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zenbetix.style.cake.make.BirthdayQuetespagerActivity;
import zenbetix.style.cake.make.R;

public class BirthdayPageFragment extends Fragment implements View.OnClickListener {

    private TextView wishText;
    /**
     * Original text from the arguments, kept so the erase button can undo the user's edits to
     * wishText.
     */
    private String wishMessage;
    /**
     * isStarted follows onStart and onStop, and isVisible follows setUserVisibleHint; sendRequest
     * runs only when both are true, whichever of the two becomes true last.
     */
    private boolean isStarted, isVisible;


    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies what wishText shows, with the user's edits, as sendWish sends it.
        clipboard.setPrimaryClip(ClipData.newPlainText("Birthday wish text", wishText.getText().toString()));
        Toast.makeText(getContext(), getResources().getString(R.string.copy_massage), Toast.LENGTH_SHORT).show();
    }

    private void resetOriginalText() {
        wishText.setText(wishMessage);
    }

    private void sendRequest() {
        // Casts the host, so this fragment must be hosted by BirthdayQuetespagerActivity.
        BirthdayQuetespagerActivity eventQu;
        eventQu = (BirthdayQuetespagerActivity) requireActivity();
        eventQu.setCurrentWishFragment();
    }

    private void sendWish() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, wishText.getText().toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);


    }


    @Override
    public void onClick(View view) {
        // All three image buttons share this listener; a click from any other view id is ignored.
        if (view.getId() == R.id.btn_erase) {
            resetOriginalText();
        } else if (view.getId() == R.id.btn_sendii) {
            sendWish();
        } else if (view.getId() == R.id.button_copy) {
            copyToClipboard();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {

        View jj = inflater.inflate(R.layout.quetesfragment_birthday,
                container, false);

        wishText = jj.findViewById(R.id.edittext);

        // requireArguments throws IllegalStateException when no arguments were set.
        wishMessage = requireArguments().getString("greetingText");

        ImageView btnerase = jj.findViewById(R.id.btn_erase);
        btnerase.setOnClickListener(this);

        ImageView btnSend = jj.findViewById(R.id.btn_sendii);
        btnSend.setOnClickListener(this);


        ImageView btnCopy = jj.findViewById(R.id.button_copy);
        btnCopy.setOnClickListener(this);


        wishText.setText(wishMessage);

        return jj;
    }


    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Tell the pager activity once this page is both started and visible.
        if (isVisible) {
            sendRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that a later visibility hint does not notify the activity while the page is
        // stopped.
        isStarted = false;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        isVisible = visible;
        if (visible && isStarted) {
            sendRequest();
        }
    }
}
