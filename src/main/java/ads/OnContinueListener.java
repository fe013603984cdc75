package ads;

/** Runs when the caller may go on (ad closed, not shown, or native ad loaded). */
public interface OnContinueListener {
    void onContinue();
}
