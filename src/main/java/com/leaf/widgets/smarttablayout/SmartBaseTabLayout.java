package com.leaf.widgets.smarttablayout;

public class SmartBaseTabLayout {
}
