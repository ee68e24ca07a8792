/*
 * Holds an immutable query parameter value: a required SQL type name, an optional string value, an
 * optional list of nested parameter values and an optional element type name. The nested Builder
 * gathers these, build checks that type was set, and toBuilder seeds a Builder from an existing
 * value so it can be adjusted. equals and hashCode cover all four properties. For the nested list
 * they rely on the elements' own equals and hashCode, so comparison descends through nested
 * values.
 */
package com.google.cloud.bigquery;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

final class AutoValue_QueryParameterValue extends QueryParameterValue {

  private static final long serialVersionUID = -5620695863123562896L;

  private final String value;
  private final ImmutableList<QueryParameterValue> arrayValuesInner;
  /**
   * Required and non-null in every built instance; equals and hashCode dereference it directly.
   */
  private final StandardSQLTypeName type;
  private final StandardSQLTypeName arrayType;

  private AutoValue_QueryParameterValue(
      @Nullable String value,
      @Nullable ImmutableList<QueryParameterValue> arrayValuesInner,
      StandardSQLTypeName type,
      @Nullable StandardSQLTypeName arrayType) {
    this.value = value;
    this.arrayValuesInner = arrayValuesInner;
    this.type = type;
    this.arrayType = arrayType;
  }

  @Nullable
  @Override
  public String getValue() {
    return value;
  }

  @Nullable
  @Override
  ImmutableList<QueryParameterValue> getArrayValuesInner() {
    return arrayValuesInner;
  }

  @Override
  public StandardSQLTypeName getType() {
    return type;
  }

  @Nullable
  @Override
  public StandardSQLTypeName getArrayType() {
    return arrayType;
  }

  @Override
  public String toString() {
    return "QueryParameterValue{"
        + "value=" + value + ", "
        + "arrayValuesInner=" + arrayValuesInner + ", "
        + "type=" + type + ", "
        + "arrayType=" + arrayType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Works against any QueryParameterValue through its getters, including the package-private
    // list getter.
    if (o instanceof QueryParameterValue) {
      QueryParameterValue that = (QueryParameterValue) o;
      // type is compared without a null guard because build never produces a null type; each of
      // the other three fields matches when both sides are null or equal.
      return ((this.value == null) ? (that.getValue() == null) : this.value.equals(that.getValue()))
           && ((this.arrayValuesInner == null) ? (that.getArrayValuesInner() == null) : this.arrayValuesInner.equals(that.getArrayValuesInner()))
           && (this.type.equals(that.getType()))
           && ((this.arrayType == null) ? (that.getArrayType() == null) : this.arrayType.equals(that.getArrayType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the four properties in the same field order as the constructor, multiplying by 1000003
    // before each XOR; a null optional field adds 0, so two values differing only in a null versus
    // absent list still hash alike only if both are null.
    int h = 1;
    h *= 1000003;
    h ^= (value == null) ? 0 : this.value.hashCode();
    h *= 1000003;
    h ^= (arrayValuesInner == null) ? 0 : this.arrayValuesInner.hashCode();
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= (arrayType == null) ? 0 : this.arrayType.hashCode();
    return h;
  }

  @Override
  public QueryParameterValue.Builder toBuilder() {
    return new AutoValue_QueryParameterValue.Builder(this);
  }

  static final class Builder extends QueryParameterValue.Builder {
    private String value;
    private ImmutableList<QueryParameterValue> arrayValuesInner;
    private StandardSQLTypeName type;
    private StandardSQLTypeName arrayType;
    Builder() {
    }
    /**
     * Reads all four properties through the getters, so any QueryParameterValue can seed a
     * builder; the list reference is shared, which is harmless because an ImmutableList cannot
     * change.
     */
    private Builder(QueryParameterValue source) {
      this.value = source.getValue();
      this.arrayValuesInner = source.getArrayValuesInner();
      this.type = source.getType();
      this.arrayType = source.getArrayType();
    }
    @Override
    public QueryParameterValue.Builder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }
    @Override
    QueryParameterValue.Builder setArrayValuesInner(@Nullable ImmutableList<QueryParameterValue> arrayValuesInner) {
      this.arrayValuesInner = arrayValuesInner;
      return this;
    }
    @Override
    public QueryParameterValue.Builder setType(StandardSQLTypeName type) {
      // Rejects null eagerly, so build's own check only catches a builder on which setType was
      // never called.
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public QueryParameterValue.Builder setArrayType(@Nullable StandardSQLTypeName arrayType) {
      this.arrayType = arrayType;
      return this;
    }
    @Override
    public QueryParameterValue build() {
      // With type unset, build fails with "Missing required properties: type" instead of
      // constructing a value that equals and hashCode could not handle.
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_QueryParameterValue(
          this.value,
          this.arrayValuesInner,
          this.type,
          this.arrayType);
    }
  }

}
