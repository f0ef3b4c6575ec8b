// Stand-in for react-native-share's ShareApplication; see README.
package cl.json;

public interface ShareApplication {
  String getFileProviderAuthority();
}
