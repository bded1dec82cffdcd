/*
 * Empty final class with no fields, constructors or methods.
 */
package com.cymerio.bbs.new_2024.six_year;

public final class Placeholder
{
}
