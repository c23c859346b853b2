// Stand-in for the cloud access client SDK's callback type com.hik.CASClient.CASClientCallback; the app only keeps
// instances of it per device, so it declares nothing.
package com.hik.CASClient;

public interface CASClientCallback {
}
