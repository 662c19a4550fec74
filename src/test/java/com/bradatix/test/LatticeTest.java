/*
 * Declares an empty JUnit 3 TestCase subclass in the test package.
 */
package com.bradatix.test;

import junit.framework.TestCase;

public class LatticeTest extends TestCase {
}
