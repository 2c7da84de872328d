#!/usr/bin/env python3
"""Recomputes the pom's list of files that don't compile yet (the excludes of `app-sources`).

Usage, from the project's root: python3 build/find-excludes.py [FILE ...]
It compiles everything (mvn -o compile), adds each file the compilers reject to the list, and
compiles again until the build passes. FILEs (paths under src/main/java) must compile: they are
reported, never listed. The list is written to pom.xml grouped by area (shared/gaps.md); the group
"left out for good" is kept as it is (the README says why for each).
"""
import os, re, subprocess, sys

os.chdir(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
START = "<!-- FILES THAT DON'T COMPILE YET, by area of shared/gaps.md -->"
GOOD = "<!-- left out for good (README, \"Files left out of the build\") -->"
must = set(sys.argv[1:])


def areas():
    gaps = open("../shared/gaps.md").read()
    table = re.search(r"Folder → area mapping:\n(.*?)\n\n", gaps, re.S).group(1)
    prefixes = [(f.strip(), line[2:].split(": ", 1)[0]) for line in table.splitlines()
                for f in line[2:].split(": ", 1)[1].split(", ")]
    titles = dict(re.findall(r"^\| (A\d\d) \| ([^|]+) \|", gaps, re.M))
    return prefixes, titles


def write(pom, good, excluded):
    prefixes, titles = areas()
    groups = {}
    for f in excluded:
        best = max((p for p in prefixes if f.startswith(p[0])), key=lambda p: len(p[0]), default=(None, "A00"))
        groups.setdefault(best[1], []).append(f)
    lines = [f"                    {GOOD}\n"] + [f"                    <exclude>{f}</exclude>\n" for f in sorted(good)]
    for a in sorted(groups):
        lines.append(f"                    <!-- {a}: {titles.get(a, 'other folders').strip()} ({len(groups[a])}) -->\n")
        lines += [f"                    <exclude>{f}</exclude>\n" for f in sorted(groups[a])]
    start = pom.index(START)
    end = pom.index("</excludes>", start)
    return pom[:start] + START + "\n" + "".join(lines) + "                  " + pom[end:]


pom = open("pom.xml").read()
block = pom[pom.index(START):pom.index("</excludes>", pom.index(START))]
good_block = block[block.index(GOOD):] if GOOD in block else ""
good_block = good_block[:good_block.index("<!-- A")] if "<!-- A" in good_block else good_block
good = set(re.findall(r"<exclude>(.*?)</exclude>", good_block))
excluded = set()
for attempt in range(40):
    open("pom.xml", "w").write(write(pom, good, excluded))
    log = subprocess.run(["mvn", "-B", "-o", "compile"], capture_output=True, text=True).stdout
    if "BUILD SUCCESS" in log:
        print(f"compiles; {len(excluded)} files listed, {len(good)} left out for good")
        break
    failing = set(re.findall(r"^\[ERROR\] \S*/target/app-src/(\S+?\.(?:kt|java))[:\[ ]", log, re.M))
    if failing & must:
        print("must compile but don't:", " ".join(sorted(failing & must)))
    new = failing - excluded - must - good
    if not new:
        sys.exit("no progress: see mvn -o compile")
    excluded |= new
    print(f"pass {attempt}: {len(new)} more files listed")
