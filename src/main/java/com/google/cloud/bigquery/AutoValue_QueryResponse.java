/*
 * Holds an immutable summary of a query result: an optional schema, a completed flag, a total row
 * count and a list of errors. The package-private Builder requires completed, totalRows and errors
 * before build will construct an instance. There is no toBuilder here, so a response is only made
 * from a fresh Builder. equals and hashCode cover all four values.
 */
package com.google.cloud.bigquery;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

final class AutoValue_QueryResponse extends QueryResponse {

  private final Schema schema;
  private final boolean completed;
  private final long totalRows;
  /**
   * Never null once built, since setErrors rejects null and build requires it to be set; an empty
   * list is allowed.
   */
  private final ImmutableList<BigQueryError> errors;

  private AutoValue_QueryResponse(
      @Nullable Schema schema,
      boolean completed,
      long totalRows,
      ImmutableList<BigQueryError> errors) {
    this.schema = schema;
    this.completed = completed;
    this.totalRows = totalRows;
    this.errors = errors;
  }

  @Nullable
  @Override
  Schema getSchema() {
    return schema;
  }

  @Override
  boolean getCompleted() {
    return completed;
  }

  @Override
  long getTotalRows() {
    return totalRows;
  }

  @Override
  ImmutableList<BigQueryError> getErrors() {
    return errors;
  }

  @Override
  public String toString() {
    return "QueryResponse{"
        + "schema=" + schema + ", "
        + "completed=" + completed + ", "
        + "totalRows=" + totalRows + ", "
        + "errors=" + errors
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof QueryResponse) {
      QueryResponse that = (QueryResponse) o;
      return ((this.schema == null) ? (that.getSchema() == null) : this.schema.equals(that.getSchema()))
           && (this.completed == that.getCompleted())
           && (this.totalRows == that.getTotalRows())
           && (this.errors.equals(that.getErrors()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (schema == null) ? 0 : this.schema.hashCode();
    h *= 1000003;
    // Hashes the flag with the same two constants that Boolean.hashCode uses.
    h ^= this.completed ? 1231 : 1237;
    h *= 1000003;
    // Folds the 64-bit count into the int: the high 32 bits are XORed onto the low 32, and the
    // compound assignment truncates to int. For totalRows = 4294967296 (2^32), the high half is 1
    // and the low half is 0, so the contribution is 1.
    h ^= (this.totalRows >>> 32) ^ this.totalRows;
    h *= 1000003;
    h ^= this.errors.hashCode();
    return h;
  }

  static final class Builder extends QueryResponse.Builder {
    private Schema schema;
    /**
     * Boxed types let build tell an unset flag or count (null) apart from false or 0; build then
     * unboxes them into the primitive fields.
     */
    private Boolean completed;
    private Long totalRows;
    private ImmutableList<BigQueryError> errors;
    Builder() {
    }
    @Override
    QueryResponse.Builder setSchema(@Nullable Schema schema) {
      this.schema = schema;
      return this;
    }
    @Override
    QueryResponse.Builder setCompleted(boolean completed) {
      this.completed = completed;
      return this;
    }
    @Override
    QueryResponse.Builder setTotalRows(long totalRows) {
      this.totalRows = totalRows;
      return this;
    }
    @Override
    QueryResponse.Builder setErrors(ImmutableList<BigQueryError> errors) {
      // Rejects null eagerly, so errors can be trusted non-null once set.
      if (errors == null) {
        throw new NullPointerException("Null errors");
      }
      this.errors = errors;
      return this;
    }
    @Override
    QueryResponse build() {
      // Each unset required property adds its name; a Builder with only the schema set fails with
      // "Missing required properties: completed totalRows errors".
      String missing = "";
      if (this.completed == null) {
        missing += " completed";
      }
      if (this.totalRows == null) {
        missing += " totalRows";
      }
      if (this.errors == null) {
        missing += " errors";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_QueryResponse(
          this.schema,
          this.completed,
          this.totalRows,
          this.errors);
    }
  }

}
