/*
 * Holds an immutable set of external table settings: a required table type plus an optional
 * schema, compression, unknown-value flag, bad-record limit, source URI list, format options and
 * autodetect flag. Instances are made only through the nested Builder, whose build checks that the
 * type is present before calling the private constructor. toBuilder goes the other way, copying
 * every property of an existing value into a fresh Builder so a caller can change a few fields and
 * build again. Equality and hashing cover all eight properties, with absent optional values held
 * as null.
 */
package com.google.cloud.bigquery;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

final class AutoValue_ExternalTableDefinition extends ExternalTableDefinition {

  /**
   * Fixes the serialization version identifier so that serialized instances stay readable while
   * the class shape remains compatible.
   */
  private static final long serialVersionUID = -5951580238459622025L;

  /**
   * Never null in a built instance: setType rejects null and build refuses to run while it is
   * unset, which is why equals and hashCode call methods on it without a null check.
   */
  private final TableDefinition.Type type;
  private final Schema schema;
  private final String compression;
  private final Boolean ignoreUnknownValues;
  private final Integer maxBadRecords;
  /**
   * Held as an ImmutableList, so a built value and any builder made from it can share the same
   * list without either side being able to change it.
   */
  private final ImmutableList<String> sourceUrisImmut;
  private final FormatOptions formatOptionsInner;
  private final Boolean autodetect;

  /**
   * Stores its arguments as given with no checks; its only caller here is Builder.build, which has
   * already ensured type is non-null.
   */
  private AutoValue_ExternalTableDefinition(
      TableDefinition.Type type,
      @Nullable Schema schema,
      @Nullable String compression,
      @Nullable Boolean ignoreUnknownValues,
      @Nullable Integer maxBadRecords,
      @Nullable ImmutableList<String> sourceUrisImmut,
      @Nullable FormatOptions formatOptionsInner,
      @Nullable Boolean autodetect) {
    this.type = type;
    this.schema = schema;
    this.compression = compression;
    this.ignoreUnknownValues = ignoreUnknownValues;
    this.maxBadRecords = maxBadRecords;
    this.sourceUrisImmut = sourceUrisImmut;
    this.formatOptionsInner = formatOptionsInner;
    this.autodetect = autodetect;
  }

  @Override
  public TableDefinition.Type getType() {
    return type;
  }

  @Nullable
  @Override
  public Schema getSchema() {
    return schema;
  }

  @Nullable
  @Override
  public String getCompression() {
    return compression;
  }

  @Nullable
  @Override
  public Boolean getIgnoreUnknownValues() {
    return ignoreUnknownValues;
  }

  @Nullable
  @Override
  public Integer getMaxBadRecords() {
    return maxBadRecords;
  }

  @Nullable
  @Override
  public ImmutableList<String> getSourceUrisImmut() {
    return sourceUrisImmut;
  }

  @Nullable
  @Override
  FormatOptions getFormatOptionsInner() {
    return formatOptionsInner;
  }

  @Nullable
  @Override
  public Boolean getAutodetect() {
    return autodetect;
  }

  @Override
  public String toString() {
    return "ExternalTableDefinition{"
        + "type=" + type + ", "
        + "schema=" + schema + ", "
        + "compression=" + compression + ", "
        + "ignoreUnknownValues=" + ignoreUnknownValues + ", "
        + "maxBadRecords=" + maxBadRecords + ", "
        + "sourceUrisImmut=" + sourceUrisImmut + ", "
        + "formatOptionsInner=" + formatOptionsInner + ", "
        + "autodetect=" + autodetect
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ExternalTableDefinition, not just this class, and reads the other side through
    // its getters, so a different subclass holding the same property values compares equal.
    if (o instanceof ExternalTableDefinition) {
      ExternalTableDefinition that = (ExternalTableDefinition) o;
      // Each nullable property matches when both sides are null or when equals holds; for example,
      // two definitions with null schemas and otherwise equal properties are equal, while a null
      // schema against a non-null one is not.
      return (this.type.equals(that.getType()))
           && ((this.schema == null) ? (that.getSchema() == null) : this.schema.equals(that.getSchema()))
           && ((this.compression == null) ? (that.getCompression() == null) : this.compression.equals(that.getCompression()))
           && ((this.ignoreUnknownValues == null) ? (that.getIgnoreUnknownValues() == null) : this.ignoreUnknownValues.equals(that.getIgnoreUnknownValues()))
           && ((this.maxBadRecords == null) ? (that.getMaxBadRecords() == null) : this.maxBadRecords.equals(that.getMaxBadRecords()))
           && ((this.sourceUrisImmut == null) ? (that.getSourceUrisImmut() == null) : this.sourceUrisImmut.equals(that.getSourceUrisImmut()))
           && ((this.formatOptionsInner == null) ? (that.getFormatOptionsInner() == null) : this.formatOptionsInner.equals(that.getFormatOptionsInner()))
           && ((this.autodetect == null) ? (that.getAutodetect() == null) : this.autodetect.equals(that.getAutodetect()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each property into h by multiplying by 1000003 and XOR-ing in that property's hash,
    // with null contributing 0 and int overflow simply wrapping; because it uses exactly the
    // properties equals compares, equal objects get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= (schema == null) ? 0 : this.schema.hashCode();
    h *= 1000003;
    h ^= (compression == null) ? 0 : this.compression.hashCode();
    h *= 1000003;
    h ^= (ignoreUnknownValues == null) ? 0 : this.ignoreUnknownValues.hashCode();
    h *= 1000003;
    h ^= (maxBadRecords == null) ? 0 : this.maxBadRecords.hashCode();
    h *= 1000003;
    h ^= (sourceUrisImmut == null) ? 0 : this.sourceUrisImmut.hashCode();
    h *= 1000003;
    h ^= (formatOptionsInner == null) ? 0 : this.formatOptionsInner.hashCode();
    h *= 1000003;
    h ^= (autodetect == null) ? 0 : this.autodetect.hashCode();
    return h;
  }

  @Override
  public ExternalTableDefinition.Builder toBuilder() {
    // Starts a builder preloaded with this value's properties; building it unchanged yields an
    // object equal to this one.
    return new AutoValue_ExternalTableDefinition.Builder(this);
  }

  /**
   * Mutable staging area for the eight properties; every setter returns this for chaining, and all
   * fields start null, so an unused builder carries no values.
   */
  static final class Builder extends ExternalTableDefinition.Builder {
    private TableDefinition.Type type;
    private Schema schema;
    private String compression;
    private Boolean ignoreUnknownValues;
    private Integer maxBadRecords;
    private ImmutableList<String> sourceUrisImmut;
    private FormatOptions formatOptionsInner;
    private Boolean autodetect;
    Builder() {
    }
    /**
     * Reads every property through the getters, so the source may be any ExternalTableDefinition;
     * the references are shared, not copied.
     */
    private Builder(ExternalTableDefinition source) {
      this.type = source.getType();
      this.schema = source.getSchema();
      this.compression = source.getCompression();
      this.ignoreUnknownValues = source.getIgnoreUnknownValues();
      this.maxBadRecords = source.getMaxBadRecords();
      this.sourceUrisImmut = source.getSourceUrisImmut();
      this.formatOptionsInner = source.getFormatOptionsInner();
      this.autodetect = source.getAutodetect();
    }
    @Override
    public ExternalTableDefinition.Builder setType(TableDefinition.Type type) {
      // Fails immediately on null, so the error points at the caller that passed it rather than
      // surfacing later in build.
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public ExternalTableDefinition.Builder setSchema(@Nullable Schema schema) {
      this.schema = schema;
      return this;
    }
    @Override
    public ExternalTableDefinition.Builder setCompression(@Nullable String compression) {
      this.compression = compression;
      return this;
    }
    @Override
    public ExternalTableDefinition.Builder setIgnoreUnknownValues(@Nullable Boolean ignoreUnknownValues) {
      this.ignoreUnknownValues = ignoreUnknownValues;
      return this;
    }
    @Override
    public ExternalTableDefinition.Builder setMaxBadRecords(@Nullable Integer maxBadRecords) {
      this.maxBadRecords = maxBadRecords;
      return this;
    }
    @Override
    ExternalTableDefinition.Builder setSourceUrisImmut(@Nullable ImmutableList<String> sourceUrisImmut) {
      this.sourceUrisImmut = sourceUrisImmut;
      return this;
    }
    @Override
    ExternalTableDefinition.Builder setFormatOptionsInner(@Nullable FormatOptions formatOptionsInner) {
      this.formatOptionsInner = formatOptionsInner;
      return this;
    }
    @Override
    public ExternalTableDefinition.Builder setAutodetect(@Nullable Boolean autodetect) {
      this.autodetect = autodetect;
      return this;
    }
    @Override
    public ExternalTableDefinition build() {
      // Accumulates the names of unset required properties; type is the only required one here, so
      // a builder without it fails with "Missing required properties: type".
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Optional properties that were never set pass through as null.
      return new AutoValue_ExternalTableDefinition(
          this.type,
          this.schema,
          this.compression,
          this.ignoreUnknownValues,
          this.maxBadRecords,
          this.sourceUrisImmut,
          this.formatOptionsInner,
          this.autodetect);
    }
  }

}
