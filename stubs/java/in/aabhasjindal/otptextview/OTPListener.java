// Stand-in for OtpTextView's OTPListener (com.github.aabhasr1:OtpView), which is not served.
// Told of every edit of the code and of the complete code once all its digits are typed.
package in.aabhasjindal.otptextview;

public interface OTPListener {

    void onInteractionListener();

    void onOTPComplete(String otp);
}
