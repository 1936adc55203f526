/*
 * Generic callback that reports one result object, on success or on failure.
 */
package unnamed;

/**
 * 网速测试回调
 */
public interface SpeedTestCallback<TestSpeepResult> {
  void onSuccess(TestSpeepResult testSpeepResult);
  void onFailure(TestSpeepResult testSpeepResult);
}
