package com.chaychan.viewlib;

public class NumberRunningTextView {
}
