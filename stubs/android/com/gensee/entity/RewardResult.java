// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): a message or record type of the SDK; none is delivered here.
package com.gensee.entity;

public class RewardResult {
}
