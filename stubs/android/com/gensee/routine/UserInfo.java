// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): a room member; none is delivered here.
package com.gensee.routine;

public class UserInfo {
}
