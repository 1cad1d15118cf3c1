// Stand-in for the Unity Ads SDK's implementation class, which the app only holds as a field type.
package com.unity3d.services.ads;

public class UnityAdsImplementation {
}
